package com.alderel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Message dialog with a title row holding a close button, a divider, scrollable content and a row
 * of two buttons.
 */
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

	public MessageDialog(Context paramContext) {
		super(paramContext);
		this.context = paramContext;
		// Feature 1 removes the title bar and must be requested before setContentView is called at
		// the end of the constructor.
		requestWindowFeature(1);
		LinearLayout localLinearLayout = new LinearLayout(this.context);
		localLinearLayout.setOrientation(LinearLayout.VERTICAL);
		
		
		closeButton = new Button(context);
		closeButton.setId(1235857989);
		
		
		RelativeLayout localRelativeLayout1 = new RelativeLayout(this.context);
		
		// The title row is a fixed 60dp high.
		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) new DialogPadding()
				.withHeight(ViewUtils.dp(this.context, 60.0F));
		localRelativeLayout1.setLayoutParams(localLayoutParams);
		localRelativeLayout1.setId(1235694864);
		
		RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams) new DialogPadding()
				.withSize(ViewUtils.dp(this.context, 22.0F),
						ViewUtils.dp(this.context, 22.0F));
		// Rules 11 and 15 put the close button at the right edge, centred vertically.
		localLayoutParams2.addRule(11);
		localLayoutParams2.addRule(15);
		localLayoutParams2.rightMargin = ViewUtils.dp(this.context, 10.0F);
		closeButton.setLayoutParams(localLayoutParams2);
		closeButton.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel);
		
		
		localRelativeLayout1.addView(closeButton);
		titleView = new TextView(this.context);
		titleView.setGravity(17);
		titleView
				.setPadding(ViewUtils.dp(this.context, 5.0F), 0, ViewUtils.dp(
						this.context, 5.0F), 0);
		titleView.setTextSize(22.0F);
		localLayoutParams = (RelativeLayout.LayoutParams) new DialogPadding()
				.wrapContent();
		localLayoutParams.addRule(15);
		titleView.setLayoutParams(localLayoutParams);
		localRelativeLayout1.addView(this.titleView);
		localLinearLayout.addView(localRelativeLayout1);

		ImageView localImageView = new ImageView(this.context);
		// A tint that does not start with "#" falls back to the default grey.
		if (tintColor.startsWith("#"))
			localImageView.setBackgroundColor(Color.parseColor(tintColor));
		else
			localImageView.setBackgroundColor(Color.parseColor("#757575"));
		RelativeLayout.LayoutParams localLayoutParams1 = (RelativeLayout.LayoutParams) new DialogPadding()
				.withHeight(dividerRule);
		localLayoutParams1.topMargin = ViewUtils.dp(this.context, 50.0F);
		localLinearLayout.addView(localImageView, localLayoutParams1);

		contentView = new TextView(this.context);
		contentView
				.setMovementMethod(ScrollingMovementMethod.getInstance());
		contentView.setLongClickable(false);
		contentView.setClickable(false);

		LinearLayout.LayoutParams localLayoutParams3 = (LinearLayout.LayoutParams) new LinearParamsFactory()
				.matchWidth();
		// Weight 1 lets the content take the space left between the title and the button row.
		localLayoutParams3.weight = 1.0F;
		contentView
				.setId(1235694989);
		contentView.setTextSize(18.0F);
		contentView.setPadding(20, 20, 20, 20);
		localLinearLayout.addView(contentView, localLayoutParams3);

		LinearLayout localRelativeLayout2 = new LinearLayout(
				this.context);
		localRelativeLayout2
				.setLayoutParams((RelativeLayout.LayoutParams) new DialogPadding()
						.matchWidth());

		positiveButton = new Button(this.context);
		positiveButton
				.setId(1235857784);
		LinearLayout.LayoutParams localLayoutParams4 = (LinearLayout.LayoutParams) new LinearParamsFactory()
				.matchWidth();
		localLayoutParams4.leftMargin = ViewUtils.dp(this.context, 20.0F);
		localLayoutParams4.rightMargin = ViewUtils.dp(this.context, 20.0F);
		localLayoutParams4.topMargin = ViewUtils.dp(this.context, 5.0F);
		localLayoutParams4.bottomMargin = ViewUtils.dp(this.context, 2.0F);
		localLayoutParams4.weight = 1.0F;
		positiveButton.setLayoutParams(localLayoutParams4);
		positiveButton.setTextSize(18.0F);
		positiveButton.setGravity(17);
		localRelativeLayout2.addView(positiveButton);

		this.negativeButton = new Button(this.context);
		// This shares its id with contentView, so a lookup by that id may not find the button.
		negativeButton.setId(1235694989);
		// Both buttons share one params object with weight 1, so when both are shown they split
		// the row evenly.
		negativeButton.setLayoutParams(localLayoutParams4);
		negativeButton.setTextSize(18.0F);
		negativeButton.setGravity(17);
		localRelativeLayout2.addView(negativeButton);
		localLinearLayout.addView(localRelativeLayout2);

		// All buttons start hidden; addButton makes a button visible only when one is assigned to
		// it.
		positiveButton.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);
		closeButton.setVisibility(View.INVISIBLE);
		setContentView(localLinearLayout);
	}

	/**
	 * The id argument is ignored; the label alone picks the button. "取消" goes to the close button
	 * and is shown as an icon without text, "确定" goes to the positive button, and any other label
	 * goes to the negative button. A second call for the same button replaces its text and
	 * listener. A null label throws.
	 */
	@Override
	public final void addButton(int paramInt, CharSequence paramCharSequence,
			final DialogInterface.OnClickListener paramOnClickListener) {

		Button localButton;
		if (paramCharSequence.equals("取消")) {
			localButton = closeButton;
		} else if (paramCharSequence.equals("确定")) {
			localButton = positiveButton;
		} else {
			localButton = negativeButton;
		}
		if (localButton != null) {
			if (paramCharSequence.equals("取消")) {
				localButton.setText("");
			} else {
				localButton.setText(paramCharSequence);
			}
			localButton.setOnClickListener(new ButtonClickListener(this, paramOnClickListener));
			localButton.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public final void setContent(CharSequence paramCharSequence) {
		this.contentView.setText(paramCharSequence);
	}

	@Override
	public final void setTitle(CharSequence paramCharSequence) {
		this.titleView.setText(paramCharSequence);
	}

}
