package com.bramerel.basic;

/**
 * The type of every presenter a {@link com.bramerel.module.BasicActivity} injects.
 */
public interface IPresenter {
}
