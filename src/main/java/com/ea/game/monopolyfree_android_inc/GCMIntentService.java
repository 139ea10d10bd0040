/*
 * Concrete subclass that uses MoHoGCMIntentService's push handling unchanged under this package.
 */
package com.ea.game.monopolyfree_android_inc;

import com.lansalio.moho.MoHoGCMIntentService;

public class GCMIntentService extends MoHoGCMIntentService {
}
