/*
 * Rebuilds a runnable API task from a stored request. It instantiates the request class named in
 * the stored record and fills it from the stored JSON. It then derives the task class name from
 * the request name by package and suffix rules and constructs that class with a Context. The
 * restored request is attached to the task before it is returned, so the caller only has to run
 * it. Restore failures give null, while naming or task-constructor failures throw
 * UnsupportedOperationException.
 */
package com.pelraro.hehahealth.api.task;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class APITaskFactory {
    private static final String PREFIX_API_TASK = "com.pelraro.hehahealth.api.task.";
    private static final String PREFIX_REQUEST = "com.pelraro.hehahealth.api.request.";
    private static final String SUFFIX_REQUEST = "Request";
    private static final String SUFFIX_API_TASK = "ApiTask";
    private static final String SUFFIX_ANNOTATION_GENERATED = "";
    private static final String FUNC_NAME_INSTANTIATE = "getInstance" + SUFFIX_ANNOTATION_GENERATED;

    /**
     * Returns null when the stored request class cannot be found, built or filled from its JSON,
     * or is not a BaseHehaRequest. It also returns null when the derived task is not a
     * GeneralApiTask. The request class needs a public no-argument constructor.
     */
    public static HehaApiTask getInstance(Context _context, BaseHehaRequest storedRequest) throws UnsupportedOperationException {

        BaseHehaRequest request = null;
        HehaApiTask instance = null;
        Object taskObj = null;

        //restore request instance
        try {

            Class<?> rawClass = null;
            Constructor<?> ctor = null;
            Object instanceObj = null;

            // Restoring happens before the name check below, so a stored name that fails that
            // check is still loaded and instantiated first.
            rawClass = Class.forName(storedRequest.getClassName());
            ctor = rawClass.getConstructor();
            instanceObj = ctor.newInstance();
            if (instanceObj == null || instanceObj instanceof BaseHehaRequest == false){
                return null;
            }else{
                request = (BaseHehaRequest) instanceObj;

                // The stored JSON string is parsed into a JSONObject for fromJson; malformed JSON
                // raises JSONException and the method returns null.
                request.fromJson(new JSONObject(storedRequest.getRequestJSONString()));
            }
        } catch (JsonSyntaxException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException | JSONException e) {
            e.printStackTrace();
            return null;
        }


        //check if the stored request a valid format
        if( storedRequest.getClassName().startsWith(PREFIX_REQUEST) == false || storedRequest.getClassName().endsWith(SUFFIX_REQUEST) == false ) {
            throw new UnsupportedOperationException(String.format("Stored request name(%s) should be started with %s and ended with %s", storedRequest.getClassName(), PREFIX_REQUEST, SUFFIX_REQUEST));
        }

        //instantiate api
        String tmpName = storedRequest.getClassName().replace(PREFIX_REQUEST, PREFIX_API_TASK).replace(SUFFIX_REQUEST, SUFFIX_API_TASK) + SUFFIX_ANNOTATION_GENERATED;
        try {
            Class<?> rawClass;
            try {
                rawClass = Class.forName(tmpName);
            } catch (ClassNotFoundException e) {
                // Some tasks end in "Task" only, e.g. UpdateMemberSleepTask; UpdateStepRequest's
                // task is UpdateStepsApiTask.
                String base = tmpName.substring(0, tmpName.length() - SUFFIX_API_TASK.length());
                // base drops the trailing "ApiTask", e.g. ...task.UpdateMemberSleep, so the next
                // tries are ...UpdateMemberSleepTask and then ...UpdateMemberSleepsApiTask. If the
                // last one also fails, its ClassNotFoundException reaches the outer catch.
                try {
                    rawClass = Class.forName(base + "Task");
                } catch (ClassNotFoundException e2) {
                    rawClass = Class.forName(base + "s" + SUFFIX_API_TASK);
                }
            }
            // The task class must have a public constructor taking a Context, as every task does.
            taskObj = rawClass.getConstructor(Context.class).newInstance(_context);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new UnsupportedOperationException(String.format("API task's name should be started with %s, ended with %s and share the same sub-package name with corresponding request", PREFIX_API_TASK, SUFFIX_API_TASK));
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            throw new UnsupportedOperationException("API task should have a public constructor taking a Context");
        }

        // A class that loads but is not a GeneralApiTask yields null rather than an exception.
        // setRequest is reached through the GeneralApiTask cast.
        if (taskObj == null || taskObj instanceof GeneralApiTask == false){
            instance = null;
        }else {
            instance = (HehaApiTask) taskObj;
            ((GeneralApiTask) instance).setRequest(request);
        }

        return instance;
    }
}
