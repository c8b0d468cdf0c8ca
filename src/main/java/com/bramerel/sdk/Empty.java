/*
 * Body type with no fields, for replies whose content is not read.
 */
package com.bramerel.sdk;

public class Empty {
}
