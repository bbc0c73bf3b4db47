/*
 * Turns a broadcast carrying an "alarm_message" extra into a notification that opens AppMain when
 * tapped. CLEAR_TOP with SINGLE_TOP makes an existing AppMain reuse its instance rather than start
 * a new one. The notification id is fixed at 0, so each new message replaces the previous one.
 */
package com.prinotra.android.YouFace;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvonex.photo.editor.makeup.camera.R;

//--------------------------------------------------------------------------------------------------------------
// Shows a notification with the received "alarm_message" text.
public class PushReceiver extends BroadcastReceiver
{
	@Override public void onReceive( Context context, Intent intent )
	{
		try
		{
			// With no extras this throws; the catch below swallows the error and nothing is shown.
			String message = intent.getExtras().getString( "alarm_message" );

			NotificationManager notificationManager = (NotificationManager)context.getSystemService( Context.NOTIFICATION_SERVICE );

			Intent clsActivity = new Intent( context, AppMain.class );
			clsActivity.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );

			// The PendingIntent to launch our activity if the user selects this notification
			PendingIntent contentIntent = PendingIntent.getActivity( context, 0, clsActivity, PendingIntent.FLAG_UPDATE_CURRENT );

			Notification notification = new Notification.Builder( context )
				.setContentIntent( contentIntent )
				.setSmallIcon( R.drawable.pn_status_icon )
				.setContentTitle( "YouFace Makeup" )
				.setContentText( message )
				.setAutoCancel( true )
				.setOngoing( true )
				.build();

			notificationManager.notify( 0, notification );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
}
