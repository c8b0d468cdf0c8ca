package com.bramerel.sdk;

/**
 * The body of an answer that carries no data.
 */
public class Empty {
}
