/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.pelraro.hehahealth.flux;

public class EventHRVEKGData {
}
