/*
 * Base row view for preferences. The constructor reads the title, summaries, enabled flag and icon
 * sizes from attributes, inflates preference_item into itself and binds its child views once,
 * appending whatever view the subclass returns from createContentView. Setters then update both
 * the stored text and the bound views, hiding a text or icon when it is emptied. Clicks and
 * touches on the container go to a single OnPreferenceClickListener, and only while the row is
 * enabled.
 */
package com.elbelix.voice.music.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.voice.music.R;
import com.elbelix.voice.music.settings.ImageUtils;

public abstract class PreferenceView extends LinearLayout implements
		View.OnClickListener, View.OnTouchListener {
	/**
	 * Set from the constructor argument at the start of loadAttributes, before inflation, so
	 * createContentView and the resize calls can use it.
	 */
	protected Context context;

	protected ViewGroup container;

	protected ImageView contentIconView;

	protected String endSummary;

	protected TextView endSummaryView;

	protected ImageView headIconView;

	protected String headTitle;

	protected TextView headTitleView;

	protected OnPreferenceClickListener clickListener;

	protected String summary;

	protected TextView summaryView;

	protected ImageView summaryIconView;

	protected String title;

	protected TextView titleView;

	protected ImageView titleIconView;

	protected ImageView titleEndIconView;

	/**
	 * Set to GONE in initViews; PreferenceAnimationListener sets it GONE again when hideAnimation
	 * ends.
	 */
	protected  LinearLayout detailLayout;

	private final String logTag = "PreferenceView";

	private AnimationSet showAnimation;

	/**
	 * Package-private so PreferenceAnimationListener can compare the finished animation against
	 * it.
	 */
	AnimationSet hideAnimation;

	/**
	 * Overwritten in loadAttributes from attributes or dimens; these literals apply only until
	 * then.
	 */
	private int headIconSize = 50;

	private int summaryIconSize = 30;

	private int titleEndIconSize = 30;

	/**
	 * Checked by onClick and onTouch as well as by the container's clickability.
	 */
	protected boolean enabled = true;

	/** 动画监听器 */
	private Animation.AnimationListener hideAnimationListener = new PreferenceAnimationListener(
			this);

	public PreferenceView(Context context) {
		this(context, null);

	}

	public PreferenceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * This class's field initializers run before this body, so hideAnimationListener already
	 * exists when loadAttributes reaches initAnimations.
	 */
	public PreferenceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);

	}

	/**
	 * Called once from initViews during construction, before any subclass field initializers or
	 * constructor body run. A non-null result is added to the container, vertically centered; null
	 * adds nothing.
	 */
	protected abstract View createContentView();

	public final boolean getEnable() {
		return enabled;
	}

	public String getEndSummary() {
		return endSummary;
	}

	public Drawable getHeadIcon() {
		return this.headIconView.getDrawable();
	}

	public String getHeadTitle() {
		return headTitle;
	}

	public String getSummary() {
		return summary;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Show fades in and grows height from half to full; hide is the reverse. Both pivot on the top
	 * edge (relative to self, 0.0 is the top) and last 300 ms.
	 */
	private void initAnimations() {
		this.showAnimation = new AnimationSet(true);
		// Tension 1.0 lets the show animation briefly pass its end values before settling.
		this.showAnimation.setInterpolator(new OvershootInterpolator(1.0F));
		Animation showAlpha = new AlphaAnimation(0.0F, 1.0F);
		this.showAnimation.addAnimation(showAlpha);
		Animation showScale = new ScaleAnimation(1.0F, 1.0F, 0.5F, 1.0F, Animation.RELATIVE_TO_SELF,
				0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		this.showAnimation.addAnimation(showScale);
		this.showAnimation.setDuration(300L);

		this.hideAnimation = new AnimationSet(true);
		this.hideAnimation.setAnimationListener(this.hideAnimationListener);
		Animation hideAlpha = new AlphaAnimation(1.0F, 0.0F);
		this.hideAnimation.addAnimation(hideAlpha);
		Animation hideScale = new ScaleAnimation(1.0F, 1.0F, 1.0F, 0.5F, Animation.RELATIVE_TO_SELF,
				0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		this.hideAnimation.addAnimation(hideScale);
		this.hideAnimation.setDuration(300L);
	}

	private void initViews() {
		// The container doubles as the bound-once flag, so later calls do nothing.
		if (container == null) {
			container = (ViewGroup) this
					.findViewById(R.id.preference_container);
			container.setOnClickListener(this);
			container.setOnTouchListener(this);
			detailLayout = (LinearLayout) this
					.findViewById(R.id.preference_detail_layout);
			detailLayout.setVisibility(View.GONE);
			headIconView = (ImageView) this.findViewById(R.id.preference_head);
			// Resizes the layout's default head drawable to a headIconSize square.
			headIconView.setImageDrawable(ImageUtils.resizeDrawable(
					headIconView.getDrawable(), context.getResources(),
					headIconSize, headIconSize));
			headTitleView = (TextView) this.findViewById(R.id.head_title);
			headTitleView.setText(headTitle);
			titleView = (TextView) this.findViewById(R.id.preference_title);
			titleView.setText(title);
			titleIconView = (ImageView) this
					.findViewById(R.id.title_icon_view);
			titleEndIconView = (ImageView) this
					.findViewById(R.id.title_end_icon_view);
			summaryView = (TextView) this.findViewById(R.id.preference_summary);
			summaryView.setText(summary);
			endSummaryView = (TextView) this.findViewById(R.id.head_end_summary);
			endSummaryView.setText(endSummary);
			summaryIconView = (ImageView) this
					.findViewById(R.id.preference_summary_image);
			contentIconView = (ImageView) this
					.findViewById(R.id.preference_content_image);

			View contentView = createContentView();
			if (contentView != null) {
				RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// These RelativeLayout params and the CENTER_VERTICAL rule assume that the
				// container from preference_item is a RelativeLayout.
				contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
				container.addView(contentView, contentParams);
			}
			initAnimations();
		}
	}

	private void loadAttributes(Context context, AttributeSet attrs) {
		this.context = context;
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.preference_robot);
		// Missing sizes fall back to dimens, truncated to int pixels.
		title = typedArray.getString(R.styleable.preference_robot_title);
		headTitle = typedArray.getString(R.styleable.preference_robot_headTitle);
		summary = typedArray.getString(R.styleable.preference_robot_summary);
		endSummary = typedArray.getString(R.styleable.preference_robot_endSummary);
		enabled = typedArray.getBoolean(R.styleable.preference_robot_enabled, true);
		// For example, a size of 50.6 px becomes 50.
		headIconSize = (int) typedArray.getDimension(R.styleable.preference_robot_headIconSize,
				this.getResources().getDimension(R.dimen.head_icon_size));
		summaryIconSize = (int) typedArray.getDimension(R.styleable.preference_robot_summaryIconSize, this
				.getResources().getDimension(R.dimen.summary_icon_size));
		titleEndIconSize = (int) typedArray.getDimension(R.styleable.preference_robot_titleEndIconSize, this
				.getResources().getDimension(R.dimen.title_end_icon_size));
		typedArray.recycle();
		// Inflating with this view as root attaches preference_item's views to it, and initViews
		// then finds them by id.
		inflate(context, R.layout.preference_item, this);
		initViews();
	}

	@Override
	public void onClick(View v) {
		// Only events from the container count, and nothing happens while disabled, even with a
		// listener set.
		if (v != container || !enabled) {
			return;
		}
		if (clickListener != null) {
			clickListener.onPreferenceClick(this);
		}
	}

	@Override
	final protected void onFinishInflate() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Reports every press-down on the enabled container as onPreferenceLongClick, without
		// waiting for any hold time.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v == container && enabled) {
				if (clickListener != null) {
					clickListener.onPreferenceLongClick(this);
				}
			}
		}
		// Returning false leaves the event unconsumed, so the container's click handling still
		// runs and onClick follows.
		return false;
	}

	public void setContentIcon(Drawable contentIcon) {
		setIconDrawable(contentIconView, contentIcon);
	}

	@Override
	public void setEnabled(boolean enable) {
		enabled = enable;
		titleView.setEnabled(enable);
		summaryView.setEnabled(enable);
		if (enable) {
			headIconView.clearColorFilter();
			summaryIconView.clearColorFilter();
			contentIconView.clearColorFilter();
			container.setClickable(true);
		} else {
			container.setClickable(false);
			// Multiplying by dark grey darkens the icons for the disabled look; enabling clears
			// the filter.
			headIconView.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
			summaryIconView.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
			contentIconView.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
		}
	}

	public void setEndSummary(String s) {
		// Null or empty hides the end summary and also drops the summary icon; an unchanged value
		// changes nothing.
		if ((s == null) || (s.equals(""))) {
			endSummary = "";
			endSummaryView.setText("");
			endSummaryView.setVisibility(View.GONE);
			setSummaryIcon(null);
		} else if (!s.equals(endSummary)) {
			endSummary = s;
			endSummaryView.setText(s);
			if (endSummaryView.getVisibility() != View.VISIBLE) {
				endSummaryView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setHeadIcon(Drawable icon) {
		// A null icon skips resizing and hides the head icon through setIconDrawable.
		Drawable realIcon = icon;
		if (icon != null) {
			realIcon = ImageUtils.resizeDrawable(icon, context.getResources(),
					headIconSize, headIconSize);
		}
		setIconDrawable(headIconView, realIcon);
	}

	public final void setHeadTitle(String s) {
		// Same rules as setEndSummary, but without touching the summary icon.
		if ((s == null) || (s.equals(""))) {
			headTitle = "";
			headTitleView.setText("");
			headTitleView.setVisibility(View.GONE);
		} else if ((s != null) && (!s.equals(headTitle))) {
			headTitle = s;
			headTitleView.setText(s);
			if (headTitleView.getVisibility() != View.VISIBLE) {
				headTitleView.setVisibility(View.VISIBLE);
			}
		}
	}

	public final void setOnPreferenceClickListener(
			OnPreferenceClickListener listener) {
		clickListener = listener;
	}

	public void setSummary(String summary) {
		// Clearing hides the summary and its icon. A new non-empty value shows the text again, but
		// the icon stays hidden until setSummaryIcon is called.
		if ((summary == null) || (summary.equals(""))) {
			this.summary = "";
			summaryView.setText("");
			summaryView.setVisibility(View.GONE);
			setSummaryIcon(null);
		} else if (!summary.equals(this.summary)) {
			this.summary = summary;
			summaryView.setText(summary);
			if (summaryView.getVisibility() != View.VISIBLE) {
				summaryView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setSummaryIcon(Drawable icon) {
		Drawable realIcon = icon;
		if (icon != null) {
			realIcon = ImageUtils.resizeDrawable(icon, context.getResources(),
					summaryIconSize, summaryIconSize);
		}
		// An icon shows only while the summary text is visible, so the summary must be set before
		// its icon or the icon is hidden.
		if (summaryView.getVisibility() != View.VISIBLE) {
			realIcon = null;
		}
		setIconDrawable(summaryIconView, realIcon);
	}

	public void setTitle(String title) {
		// Null or unchanged titles are ignored, so a title cannot be cleared and hidden the way
		// summaries can.
		if ((title != null) && (!title.equals(this.title))) {
			this.title = title;
			titleView.setText(title);
		}
	}

	public void setTitleEndIcon(Drawable icon) {
		Drawable realIcon = icon;
		if (icon != null) {
			realIcon = ImageUtils.resizeDrawable(icon, context.getResources(),
					titleEndIconSize, titleEndIconSize);
		}
		setIconDrawable(titleEndIconView, realIcon);
	}

	public void setTitleIcon(Drawable titleIcon) {
		// Unlike the other icon setters, this one does not resize.
		setIconDrawable(titleIconView, titleIcon);
	}

	private void setIconDrawable(ImageView iconView, Drawable iconDrawable) {
		// Tolerates views absent from the layout.
		if (iconView == null) {
			return;
		}
		// A null drawable only hides the view; the old image stays set.
		if (iconDrawable == null) {
			iconView.setVisibility(View.GONE);
			return;
		}
		// The same instance means no work; a different one is set and the view made visible.
		if (iconView.getDrawable() != iconDrawable) {
			if (iconView.getVisibility() != View.VISIBLE) {
				iconView.setVisibility(View.VISIBLE);
			}
			iconView.setImageDrawable(iconDrawable);
		}
	}
}
