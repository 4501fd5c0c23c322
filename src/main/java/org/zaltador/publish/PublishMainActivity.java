/*
 * Entry activity that checks, on Android 6 and later, the permissions listed in the manifest
 * meta-data "bjm.permissions", separated by ";", with "overlay" meaning draw-over-apps, before
 * starting PublishActivity. onCreate stores the launch URL and calls checkPermissions; each time
 * that returns true, start loads the configuration, launches PublishActivity once per process and
 * finishes. When something is missing it opens settings or a dialog and returns false, and the
 * result callbacks check again.
 */
package org.zaltador.publish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;

import org.zaltador.foundation.BJMFoundationHelpler;

/**
 * 验证权限等
 *
 */
public class PublishMainActivity extends Activity {
	
	/**
	 * Static, so later starts in the same process only finish this activity.
	 */
	private static boolean inited = false;
	private int ALERT_WINDOW=100000;
	private int PERMISSIONS=100001;
	private int DETAIL_SETTINGS=100002;
	/**
	 * Counts OK taps: the first tap requests the permissions, and the second and later open the
	 * app details settings.
	 */
	private int OK_COUNT=0;
	
	
	@SuppressLint("NewApi") private boolean checkPermissions() {
		
		// The body runs once: break leaves with false after the dialog is shown, and otherwise it
		// reaches return true, also below API 23 or after an exception.
		while(true){
		
			try {
				
				int currentapiVersion = Build.VERSION.SDK_INT;
				if (currentapiVersion >= Build.VERSION_CODES.M) {
					
					Bundle bundle = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
					String permissions = bundle.getString("bjm.permissions");
					String message = bundle.getString("bjm.permissions.tip");
					
					if(permissions==null) permissions="";
					if(message==null) message="";
					
					String[] PERMISSION = permissions.split(";");
					final ArrayList<String> requests = new ArrayList<>();
					for( String p: PERMISSION ){
						
						if( p.equals("overlay") ){
							// Overlay returns at once, so runtime permissions are asked only after
							// the settings screen returns and the check runs again.
							if( !Settings.canDrawOverlays(this) ){
								Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
								intent.setData(Uri.parse("package:" + getPackageName()));
								startActivityForResult(intent, ALERT_WINDOW);
								return false;
							}
						}
						else if( p.length()>0 ){
							if( checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED ) {
								requests.add(p);
							}
						}
						
					}
					
					// 已点过一次OK后，改用 bjm.permissions.toast 的提示信息
					if( OK_COUNT>=1 ){
						message = bundle.getString("bjm.permissions.toast");
					}
					
					if( requests.size()>0 ){
						new AlertDialog.Builder(this,android.R.style.Theme_Material_Dialog_Alert).setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								OK_COUNT++;
								
								if( OK_COUNT>=2 ){
									Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
									settingsIntent.setData(Uri.parse("package:" + getPackageName()));
									startActivityForResult(settingsIntent, DETAIL_SETTINGS);
								}else{
									requestPermissions(requests.toArray(new String[0]),  PERMISSIONS);
								}
							}
						}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).create().show();
						break;
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return true;
		}
		
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only the overlay and app-details settings results trigger a new check.
		if( (requestCode==ALERT_WINDOW || requestCode==DETAIL_SETTINGS) && checkPermissions() ){
			start();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void start(){
		
		if ( !inited ) {
			BJMPublishLoader.loadConfiguration( this );
			{
				Intent intent = new Intent(this, PublishActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
			
			inited = true;
		}

		finish();
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored so PublishActivity can pass the launch URL to native code.
		BJMFoundationHelpler.startupUrl = getIntent().getDataString();
	
			if( checkPermissions() )start();
		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if( requestCode==PERMISSIONS && checkPermissions() )start();
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
}
