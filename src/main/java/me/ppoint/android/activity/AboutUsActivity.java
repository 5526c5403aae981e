/*
 * Shows the about screen: it sets the action bar title and back button, fills in the app version,
 * and provides two click handlers. One dials a support number and the other opens an email
 * composer with a preset subject and body.
 */
package me.ppoint.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import me.ppoint.android.R;
import me.ppoint.android.base.BaseActivity;
import me.ppoint.android.common.TDevice;

public class AboutUsActivity extends BaseActivity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**初始化ActionBar**/
		initActionBar(getActionBar());
		setActionBarTitle(R.string.aboutus);
		
		/**设置布局**/
		setContentView(R.layout.layout_aboutus);
		
		/**设置版本信息**/
		TextView version = (TextView) findViewById(R.id.version);
		version.setText("Version  "+TDevice.getVersionName());
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}
	
	public void callMe(View view){//呼叫电话
		Intent intent = new Intent();            
		// ACTION_CALL places the call at once instead of opening the dialer, so the app needs the
		// call-phone permission.
		intent.setAction(Intent.ACTION_CALL);      
		intent.setData(Uri.parse("tel:+8600000000000"));
		startActivity(intent); 
	}
	
	public void sendMeEmail(View view){//发送email
		Intent data=new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.parse("mailto:service@support.example"));  
        data.putExtra(Intent.EXTRA_SUBJECT, "给示例客服的反馈");  
        data.putExtra(Intent.EXTRA_TEXT, "请在这里大力填写您反馈的内容。");  
        startActivity(data); 
        // Because this screen closes here, coming back from the mail app skips it.
        AboutUsActivity.this.finish();
	}

}
