/*
 * Builds a dialog that shows one level of a Highscore table. A message sits on top, then a
 * scrolling row with a column of scores and a column of names, then an OK button. Closing it by
 * the button or by any key press sets GameConstants.highscoreDisplayed, so other code can tell the
 * table was seen. All views are built in the constructor and nothing is refreshed afterwards.
 */
package com.prilelix.framework;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantador.justbest.GameConstants;
import com.lantador.justbest.GraphicsConstants;

public class HighscoreDialog extends Dialog implements DialogInterface.OnKeyListener, View.OnClickListener
{
	private TextView textMessage;
	private LinearLayout screenLayout;
	private LinearLayout innerRow;
	private LinearLayout innerColumn1;
	private LinearLayout innerColumn2;
	private Button okButton;
	
	public void onClick(View view)
	{
		// Only the OK button marks the table as shown and closes the dialog.
		if(view.equals(okButton))
		{
			GameConstants.highscoreDisplayed=true;
			this.dismiss();
		}	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Any key, not only back, marks the table as shown before the default dialog key handling
		// runs.
		GameConstants.highscoreDisplayed=true;
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean onKey(DialogInterface inter, int keyCode, KeyEvent event)
	{
		// Returning false leaves the key unconsumed, so it still reaches onKeyDown.
		return false;
	}
		
	public HighscoreDialog(Context context, String title, String message, int level, Highscore score, GraphicsConstants gc)
	{
		super(context);
		// Registers this dialog as its own key listener.
		this.setOnKeyListener(this);

		TextView scoreView[]=null, nameView[]=null;
		LinearLayout.LayoutParams param;
		ScrollView scrollView=new ScrollView(context);
		
		screenLayout = new LinearLayout(context);
		screenLayout.setOrientation(LinearLayout.VERTICAL);
		param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		screenLayout.setLayoutParams(param);
	
		innerColumn1 = new LinearLayout(context);
		innerColumn1.setOrientation(LinearLayout.VERTICAL);
		
		innerColumn2 = new LinearLayout(context);
		innerColumn2.setOrientation(LinearLayout.VERTICAL);
		
		innerRow = new LinearLayout(context);
		innerRow.setOrientation(LinearLayout.HORIZONTAL);
	
		// Alpha 150 gives a see-through black backdrop behind the white text.
		screenLayout.setBackgroundColor(Color.argb(150,0,0,0));
		screenLayout.setSoundEffectsEnabled(true);
		
		textMessage = new TextView(context);
		textMessage.setIncludeFontPadding(true);
		textMessage.setFocusable(false);
		textMessage.setClickable(false);
		textMessage.setText(message);
		textMessage.setTextColor(0xFFFFFFFF);		
		// This weighted layout is replaced by the params passed to addView just below.
		param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		textMessage.setLayoutParams(param);
		textMessage.setPadding(gc.padding, gc.padding, gc.padding, gc.padding);
		textMessage.setGravity(Gravity.CENTER);
		param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		screenLayout.addView(textMessage, param);
		// There is one score view and one name view per rank, built in step so that index i in
		// both columns is the same rank.
		scoreView=new TextView[score.getNumberOfScores()];
		nameView=new TextView[score.getNumberOfScores()];
		for (int i=0; i<score.getNumberOfScores(); i++) 
		{
			scoreView[i]=new TextView(context);
			scoreView[i].setIncludeFontPadding(true);
			scoreView[i].setFocusable(false);
			scoreView[i].setClickable(false);
			// Reads through Highscore's range checks, so an invalid level shows "0" and an empty
			// name in every row instead of throwing.
			scoreView[i].setText(String.valueOf(score.getScore(level, i)));
			scoreView[i].setTextColor(0xFFFFFFFF);
			param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			scoreView[i].setLayoutParams(param);
			scoreView[i].setPadding(gc.padding, 0, gc.padding, gc.padding);
			// Scores are right-aligned and names left-aligned, so the two columns meet in the
			// middle of the row.
			scoreView[i].setGravity(Gravity.RIGHT);
			param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			innerColumn1.addView(scoreView[i], param);
										
			nameView[i]=new TextView(context);
			nameView[i].setIncludeFontPadding(true);
			nameView[i].setFocusable(false);
			nameView[i].setClickable(false);
			nameView[i].setText(score.getName(level, i));
			nameView[i].setTextColor(0xFFFFFFFF);
			param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			nameView[i].setLayoutParams(param);
			nameView[i].setPadding(gc.padding, 0, gc.padding, gc.padding);
			nameView[i].setGravity(Gravity.LEFT);
			param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			innerColumn2.addView(nameView[i], param);
		}		
		// The columns get weights 3 and 1, which set how the row divides its width between scores
		// and names.
		param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3);
		innerRow.addView(innerColumn1, param);
		param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		innerRow.addView(innerColumn2, param);
		
		param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		scrollView.addView(innerRow, param);
		// Keeps the scrollbar inside the padding so it does not widen the row.
		scrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		// Weight 1 lets the score area take the height left over after the message and button.
		param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		screenLayout.addView(scrollView, param);
				
		okButton = new Button(context);
		okButton.setIncludeFontPadding(false);
		okButton.setTypeface(Typeface.create("Arial",Typeface.BOLD));
		okButton.setText("O.K.");
		okButton.setEnabled(true);
		okButton.setVisibility(View.VISIBLE);
		okButton.setOnClickListener(this);
		okButton.setId(302); 
		param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		screenLayout.addView(okButton, param);
		
		// The layout is attached only after every child has been added.
		this.setContentView(screenLayout);
		this.setTitle(title);
   	}
	

}
