/*
 * Deep-copies an ArrayList for the cloning library: it builds a new ArrayList and fills it, in the
 * same order, with a deep clone of each element made through the given cloner and the shared
 * clones map.
 */
package com.pelraro.hehahealth.flux.cloning;

import com.rits.cloning.FastClonerArrayList;
import com.rits.cloning.IDeepCloner;

import java.util.ArrayList;
import java.util.Map;

public class HehaFastClonerArrayList extends FastClonerArrayList {
    @Override
    public Object clone(final Object t, IDeepCloner cloner, final Map<Object, Object> clones) {
        ArrayList list = (ArrayList) t;

        ArrayList resultList = new ArrayList();

        for (Object obj : list) {
            Object deepCloneObj = cloner.deepClone(obj, clones);
            resultList.add(deepCloneObj);
        }

        return resultList;
    }
}
