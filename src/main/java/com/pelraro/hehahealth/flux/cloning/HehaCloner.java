package com.pelraro.hehahealth.flux.cloning;

import com.rits.cloning.Cloner;

import java.util.ArrayList;

/**
 * Deep cloner for the copies stores hand out. ArrayLists are cloned element by element through
 * HehaFastClonerArrayList, so every copied list is a plain ArrayList.
 */
public class HehaCloner extends Cloner {

    public HehaCloner() {
        super();
        // Replaces the library's own ArrayList cloner.
        unregisterFastCloner(ArrayList.class);
        registerFastCloner(ArrayList.class, new HehaFastClonerArrayList());
    }
}
