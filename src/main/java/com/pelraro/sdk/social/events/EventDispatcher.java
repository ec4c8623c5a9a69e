package com.pelraro.sdk.social.events;

/**
 * Common base of the SDK's social dispatchers. It holds no state of its own.
 */
public class EventDispatcher {
}
