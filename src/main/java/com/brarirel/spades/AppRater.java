/*
 * Decides on each call whether to show a rate-this-app dialog, keeping a launch count and
 * first-launch time in the "apprater" preferences. Each call that gets past the dont_show_again
 * check adds one to the count and saves it before testing. Once both limits are met, it builds a
 * dialog whose three buttons are given the dialog and either the activity or a preferences editor.
 * Those listeners open rating, reset the counters, or stop future prompts.
 */
package com.brarirel.spades;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brarirel.spades.free.R;

public class AppRater 
{
	public static void showRatePrompt(Activity activity)
	{
	   final SharedPreferences prefs = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);

	   if (prefs.getBoolean("dont_show_again", false))
	      return;

      final SharedPreferences.Editor editor = prefs.edit();
      long launchTimeStamp;
      long launch_count = prefs.getLong("launch_count", 0) + 1;      

      editor.putLong("launch_count", launch_count);
      // A stored 0 means no first launch has been recorded, so the current time becomes the start.
      if ((launchTimeStamp = prefs.getLong("date_launched", 0)) == 0)
      {
         launchTimeStamp = System.currentTimeMillis();
         editor.putLong("date_launched", launchTimeStamp);
      }
      editor.commit();
      
      // E.g. first launch at time T: the prompt needs launch_count of at least 5 and now at least
      // T + 172,800,000 ms.
      if (launch_count >= 5 && System.currentTimeMillis() >= launchTimeStamp + (48 * 3600 * 1000))
      {//prompt after at least 5 launches and 48 hrs since the first launch
          final Dialog dlg = new Dialog(activity);
          
          SharedPreferences.Editor editor_ = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit();
          
          dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
          LayoutInflater li = activity.getLayoutInflater();
          View v = li.inflate(R.layout.apprater_layout, null);
          
          ((TextView) v.findViewById(R.id.message)).setText(Html.fromHtml(activity.getString(R.string.please_take_a_moment)));
          
          assert v != null;
          
          Button btn = (Button)v.findViewById(R.id.btnRate);
          btn.setOnClickListener(new RateNowListener(activity, dlg));

          Button btn2 = (Button)v.findViewById(R.id.btnRemindMeLater);
          btn2.setOnClickListener(new RemindLaterListener(editor_, dlg));
          
          Button btn3 = (Button)v.findViewById(R.id.btnNoThanks);
          btn3.setOnClickListener(new NoThanksListener(editor_, dlg));
          
          dlg.setContentView(v);
          dlg.show();
      }
	}
}
