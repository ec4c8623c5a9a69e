package com.ralbero.inappstepsdk.libstepcounter;

import android.content.Context;
import android.os.Build;

public class StepCountHandler {
	public StepCountServiceProvider getProvider(Context context) {
		// Both singletons get the context; each keeps only the first one it is given.
		NativeStepCountServiceProvider.instance().setApplicationContext(context);
		MotionStepCountServiceProvider.instance().setApplicationContext(context);
		
		// Api 19 or later will use native step counter provider
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && NativeStepCountServiceProvider.instance().isSupported()) {
			return NativeStepCountServiceProvider.instance();
		} else {
			// if not, will use ZenmeRia Motion Library
			return MotionStepCountServiceProvider.instance();
		}
	}
}
