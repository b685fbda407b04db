/*
 * Carries no fields: receiving this type is the whole signal.
 */
package com.lanbetra.sleep.event;

public class InnerDebugVersionOffEvent extends BaseEvent {
}
