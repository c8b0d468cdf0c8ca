/*
 * Event with no data; on it home binds the current token to the quotation socket again.
 */
package com.bramerel.model.event;

public class RefreshTokenSuccessEvent {
}
