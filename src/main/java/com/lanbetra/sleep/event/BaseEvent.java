package com.lanbetra.sleep.event;

/**
 * Base of every event posted on the EventBus. Subscribers tell events apart with instanceof.
 */
public class BaseEvent {
}
