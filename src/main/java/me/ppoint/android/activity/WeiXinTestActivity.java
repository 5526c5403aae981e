/*
 * Test screen with three buttons that drive the WeChat SDK: one registers the app ID, one shares a
 * plain text message, and one shares a webpage link with a thumbnail. Every action goes through
 * the single IWXAPI instance created in onCreate, so that has to happen before any click or new
 * intent is handled. Intents that reach onNewIntent are handed to the SDK, which then calls back
 * onReq or onResp on this activity.
 */
package me.ppoint.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import me.ppoint.android.R;
import me.ppoint.android.base.BaseActivity;
import me.ppoint.android.common.Bmp2ByteUtil;

public class WeiXinTestActivity extends BaseActivity implements IWXAPIEventHandler{
    /**
     * These fields are package-private because the binder in the same package assigns them
     * directly; ButterKnife.bind in onCreate fills them before the listeners below use them.
     */
    @Bind(R.id.weixinregister)
    Button WXRegister;
    @Bind(R.id.weixinShare)
    Button WXShare;
    @Bind(R.id.weixinShare2)
    Button WXShare2;

    private static final String AppID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin);
        // Must run after setContentView, since the binder looks the buttons up in the inflated
        // layout; until it runs, the three button fields are null.
        ButterKnife.bind(this);
        api = WXAPIFactory.createWXAPI(this, AppID, true);

        WXRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               reg2Wx();
            }
        });
        WXShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        WXShare2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText3();
            }
        });
    }
    /**
     * Registers AppID with WeChat; api itself is created in onCreate, so sendText, sendText3 and
     * onNewIntent work before this has run.
     */
    private void reg2Wx(){
          /*将应用的appId注册到微信****************************************************************/
        api.registerApp(AppID);
    }
    /**********************************************************************************************/
    /*
     * 发送文本信息到微信
     * ********************************************************************************************/
    private void sendText(){
        //初始化一个WXTextObject对象
        WXTextObject textObj=new WXTextObject();
        textObj.text="这是来自测试的文字 \n www.baidu.com 测试URL";
        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject=textObj;
        msg.description="这是来自测试的描述";
        //构造一个Req
        SendMessageToWX.Req req =new SendMessageToWX.Req();
        req.transaction=String.valueOf(System.currentTimeMillis());//transaction字段用于唯一标识一个请求
        req.message=msg;
        // WXSceneSession sends to a chat session; sendText3 uses the same scene.
        req.scene= SendMessageToWX.Req.WXSceneSession;
        //调用api接口发送信息到微信
        api.sendReq(req);
    }

    /**
     * Builds a webpage message whose thumbnail is passed as bytes through Bmp2ByteUtil rather than
     * through setThumbImage; unlike sendText and sendText3, it leaves req.scene unset.
     */
    private void sendText2(){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "pp://invite.example/code/dfdfdere/name/dssd";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "邀请加入项目“XXX";
        msg.description = "要点1：dddd，要点2：ddd";
        msg.thumbData = Bmp2ByteUtil.bmpToByteArray(BitmapFactory.decodeResource(
                getResources(), R.drawable.img_avatar_def), true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds becomes the transaction ID, so two requests made in the
        // same millisecond get the same ID.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;

        api.sendReq(req);
    }
    /*
     * 分享链接
     * ********************************************************************************************/
    private void sendText3(){
        // When WeChat isn't installed, the click does nothing and shows nothing.
        if (api.isWXAppInstalled()){
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = "www.share.example/open.html?code=dfdfdere&name=dssd";
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "邀请加入项目XXX";
            msg.description = "要点1：dddd，要点2：ddd";
            Bitmap bitmap= BitmapFactory.decodeResource(getResources(),R.drawable.img_avatar_def);
            msg.setThumbImage(bitmap);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }

    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes getIntent return this newer intent instead of the one that started the
        // activity.
        setIntent(intent);
        // Passes the intent to the SDK with this activity as the handler, so a WeChat result lands
        // in onReq or onResp.
        api.handleIntent(intent, this);
    }
}
