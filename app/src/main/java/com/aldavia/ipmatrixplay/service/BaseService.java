/*
 * Base for started services: onBind returns null, so no client can bind.
 */
package com.aldavia.ipmatrixplay.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class BaseService extends Service{
	 @Override
	  public IBinder onBind(Intent intent) {
	    return null;
	  }

}
