/*
 * Common supertype that every screen contract's presenter extends.
 */
package com.bramerel.basic;

public interface IPresenter {
}
