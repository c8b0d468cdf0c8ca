package com.bramerel.sdk;

/**
 * Posted by the SDK when the session is over.
 */
public class TokenEvent {
}
