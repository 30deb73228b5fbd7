/*
 * A plain dialog built entirely in code: a title row with a hidden close button, a divider, a
 * scrollable content area and a row of two hidden buttons. DialogFactory fills it through
 * setTitle, setContent and addButton. addButton reveals a button chosen by its label, and each
 * revealed button runs its listener and then dismisses the dialog through ButtonClickListener.
 */
package com.alderel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public final class MessageDialog extends Dialog implements DialogView {

	private Context context;

	private TextView contentView;

	private TextView titleView;

	private Button closeButton;

	private Button negativeButton;

	private Button positiveButton;

	private String tintColor = "#757575";

	private int dividerRule = 2;

	public MessageDialog(Context context) {
		super(context);
		this.context = context;
		// The no-title feature must be requested before setContentView is called at the end of the
		// constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(this.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		
		closeButton = new Button(context);
		closeButton.setId(1235857989);
		
		
		// A fixed 60dp row, inside which the close button and the title are centred vertically.
		RelativeLayout titleRow = new RelativeLayout(this.context);
		
		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) new DialogPadding()
				.withHeight(ViewUtils.dp(this.context, 60.0F));
		titleRow.setLayoutParams(titleParams);
		titleRow.setId(1235694864);
		
		RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) new DialogPadding()
				.withSize(ViewUtils.dp(this.context, 22.0F),
						ViewUtils.dp(this.context, 22.0F));
		// These rules put the close button at the right edge, centred vertically.
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeParams.rightMargin = ViewUtils.dp(this.context, 10.0F);
		closeButton.setLayoutParams(closeParams);
		closeButton.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel);
		
		
		titleRow.addView(closeButton);
		titleView = new TextView(this.context);
		// The text is centred within a wrap-content view, and the view sits at the row's left
		// because no horizontal rule is set.
		titleView.setGravity(Gravity.CENTER);
		titleView
				.setPadding(ViewUtils.dp(this.context, 5.0F), 0, ViewUtils.dp(
						this.context, 5.0F), 0);
		titleView.setTextSize(22.0F);
		titleParams = (RelativeLayout.LayoutParams) new DialogPadding()
				.wrapContent();
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleView.setLayoutParams(titleParams);
		titleRow.addView(this.titleView);
		layout.addView(titleRow);

		ImageView divider = new ImageView(this.context);
		// A value without a leading # falls back to the same default grey.
		if (tintColor.startsWith("#"))
			divider.setBackgroundColor(Color.parseColor(tintColor));
		else
			divider.setBackgroundColor(Color.parseColor("#757575"));
		// dividerRule is used as raw pixels, not converted to dp, so the line is 2 physical pixels
		// high.
		RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) new DialogPadding()
				.withHeight(dividerRule);
		dividerParams.topMargin = ViewUtils.dp(this.context, 50.0F);
		layout.addView(divider, dividerParams);

		contentView = new TextView(this.context);
		// The movement method lets long text scroll inside the view; its weight of 1 gives it the
		// height left over after the title and button rows.
		contentView
				.setMovementMethod(ScrollingMovementMethod.getInstance());
		contentView.setLongClickable(false);
		contentView.setClickable(false);

		LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) new LinearParamsFactory()
				.matchWidth();
		contentParams.weight = 1.0F;
		contentView
				.setId(1235694989);
		contentView.setTextSize(18.0F);
		// This padding is in raw pixels, unlike the dp margins used elsewhere.
		contentView.setPadding(20, 20, 20, 20);
		layout.addView(contentView, contentParams);

		LinearLayout buttonRow = new LinearLayout(
				this.context);
		buttonRow
				.setLayoutParams((RelativeLayout.LayoutParams) new DialogPadding()
						.matchWidth());

		positiveButton = new Button(this.context);
		positiveButton
				.setId(1235857784);
		// Both buttons share one params object; equal weights split the row evenly when both are
		// visible, and a lone visible button takes the whole width because the other is GONE.
		LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) new LinearParamsFactory()
				.matchWidth();
		buttonParams.leftMargin = ViewUtils.dp(this.context, 20.0F);
		buttonParams.rightMargin = ViewUtils.dp(this.context, 20.0F);
		buttonParams.topMargin = ViewUtils.dp(this.context, 5.0F);
		buttonParams.bottomMargin = ViewUtils.dp(this.context, 2.0F);
		buttonParams.weight = 1.0F;
		positiveButton.setLayoutParams(buttonParams);
		positiveButton.setTextSize(18.0F);
		positiveButton.setGravity(Gravity.CENTER);
		buttonRow.addView(positiveButton);

		this.negativeButton = new Button(this.context);
		negativeButton.setId(1235694989);
		negativeButton.setLayoutParams(buttonParams);
		negativeButton.setTextSize(18.0F);
		negativeButton.setGravity(Gravity.CENTER);
		buttonRow.addView(negativeButton);
		layout.addView(buttonRow);

		positiveButton.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);
		// INVISIBLE, not GONE, keeps the close button's space in the title row.
		closeButton.setVisibility(View.INVISIBLE);
		setContentView(layout);
	}

	@Override
	public final void addButton(int id, CharSequence label,
			final DialogInterface.OnClickListener listener) {

		Button button;
		// The id argument plays no part, and the label alone picks the button: 取消 (cancel) goes to
		// the close button, 确定 (OK) to the positive one, and anything else to the negative one. A
		// second label that maps to the same button replaces its text and listener. A null label
		// throws.
		if (label.equals("取消")) {
			button = closeButton;
		} else if (label.equals("确定")) {
			button = positiveButton;
		} else {
			button = negativeButton;
		}
		if (button != null) {
			// The close button keeps its icon background and shows no text.
			if (label.equals("取消")) {
				button.setText("");
			} else {
				button.setText(label);
			}
			button.setOnClickListener(new ButtonClickListener(this, listener));
			button.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public final void setContent(CharSequence text) {
		this.contentView.setText(text);
	}

	@Override
	public final void setTitle(CharSequence title) {
		this.titleView.setText(title);
	}

}
