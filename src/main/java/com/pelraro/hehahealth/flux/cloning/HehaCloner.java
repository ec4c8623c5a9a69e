package com.pelraro.hehahealth.flux.cloning;

import com.rits.cloning.Cloner;
import com.rits.cloning.IDeepCloner;
import com.rits.cloning.IFastCloner;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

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
        // A Date is copied by its time; its cached calendar fields are the runtime's own internals.
        registerFastCloner(Date.class, new IFastCloner() {
            @Override
            public Object clone(Object t, IDeepCloner cloner, Map<Object, Object> clones) {
                return new Date(((Date) t).getTime());
            }
        });
    }
}
