/*
 * Receives WeChat SDK responses. The activity creates an IWXAPI when it starts and passes the
 * launching intent, and each later one, to handleIntent, which calls back into onResp. A response
 * of type 5 with code 0 shows a toast, broadcasts the action com.local.pay and closes the
 * activity, while code -2 shows a toast and closes it.
 */
package where.look.findmap.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        this.api.handleIntent(getIntent(), this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent means later getIntent calls return it rather than the intent that
        // first started the activity.
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    public void onReq(BaseReq baseReq) {
    }

    public void onResp(BaseResp resp) {
        Log.d("YXsdk", "onPayFinish, errCode = " + resp.errCode);
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {
                Toast.makeText(this, "支付成功", 1).show();
                Intent intent1=new Intent();
                intent1.setAction("com.local.pay");
                sendBroadcast(intent1);
                finish();
            } else if (resp.errCode == -2) {
                Toast.makeText(this, "支付取消", 1).show();
                finish();
            }
        }
    }
}
