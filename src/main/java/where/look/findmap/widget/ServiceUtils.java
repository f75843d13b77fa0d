/*
 * Starts a service in this app by class using an explicit intent; the call returns without waiting
 * for the service to run.
 */
package where.look.findmap.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

/**
 * 启动应用内的服务
 */
public class ServiceUtils {

    public static void startService(Context context, Class<? extends Service> clazz) {
        context.startService(new Intent(context, clazz));
    }
}
