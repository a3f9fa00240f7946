/*
 * Handler owned by ChannelManager. For what 10000 it dispatches a "pls logout" notice as what 102,
 * arg1 2 and result code 10001, the same notice handleServerCommand sends but without calling
 * logout. Every message then goes on to Handler's default handling.
 */
package norderel.ui;

import android.os.Handler;
import android.os.Message;

class MainMessageHandler extends Handler
{
	final ChannelManager owner;

	MainMessageHandler(ChannelManager channelManager)
	{
		this.owner = channelManager;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what) {
		case 10000:
			StackTraces.log("ChannelManager --- handleMessage  ---1000 enter ");
			String loginMessage = this.owner.buildResponse("pls logout", "");
			Message message = SdkManager.buildResultMessage(String.valueOf("10001"), loginMessage);
			message.what = 102;
			message.arg1 = 2;
			PayManager.dispatchMessage(message);
		}

		super.handleMessage(msg);
	}
}
