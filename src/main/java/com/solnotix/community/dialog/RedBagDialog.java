/*
 * Shows a red envelope from a given user and lets the current user try to open it. newInstance
 * stores the sender details, envelope id, tid and an initial result code in the arguments.
 * onCreateView reads them, builds the view and applies that code at once through showResult.
 * Tapping the open button spins it and sends a grab request, and the reply's code goes through the
 * same showResult. That either shows the message with a view link, or opens the detail screen and
 * dismisses.
 */
package com.solnotix.community.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.activity.RedEnvelopeDetailActivity;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.RedPacketManager;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.Rotate3dAnimation;

public class RedBagDialog extends DialogFragment implements View.OnClickListener {

	private ImageView turnOnButton;
	private ImageView cancelButton;
	private ImageView iconView;
	private TextView nameView;
	private TextView contentView;
	private TextView lookButton;

	private String iconUrl; // 头像地址
	private String userName; // 用户名
	private String redBagId;// 红包ID
	private int tid;
	private int errorCode;
	private String errorMessage;

	/**
	 * The argument keys here must match those read back in onCreateView.
	 */
	public static RedBagDialog newInstance(String iconUrl, String userName, String redBagId,
										   int tid, int errorCode, String errorMessage) {
		RedBagDialog dialog = new RedBagDialog();
		Bundle args = new Bundle();
		args.putString("ivUrl", iconUrl);
		args.putString("name", userName);
		args.putString("hbId", redBagId);
		args.putInt("tid", tid);
		args.putInt("errorCode", errorCode);
		args.putString("errorString", errorMessage);
		dialog.setArguments(args);
		return dialog;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The title feature has to be requested before the dialog's content is set, which is why
		// it comes first here; the transparent background leaves only the layout's own artwork
		// visible.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		Bundle arguments = getArguments();
		iconUrl = arguments.getString("ivUrl");
		userName = arguments.getString("name");
		redBagId = arguments.getString("hbId");
		tid = arguments.getInt("tid");
		errorCode = arguments.getInt("errorCode");
		errorMessage = arguments.getString("errorString");

        View rootView = inflater.inflate(R.layout.dialog_redbag, container, false);

		iconView = (ImageView) rootView.findViewById(R.id.ivIcon);
		turnOnButton = (ImageView) rootView.findViewById(R.id.ivTurnOn);
		cancelButton = (ImageView) rootView.findViewById(R.id.ivCancel);
		nameView = (TextView) rootView.findViewById(R.id.tvName);
		contentView = (TextView) rootView.findViewById(R.id.tvContent);
		lookButton = (TextView) rootView.findViewById(R.id.tvChaKan);

		turnOnButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		lookButton.setOnClickListener(this);

		// The initial code is applied before any tap, so 200 at creation goes straight to the
		// detail screen.
		showResult(errorCode, errorMessage);

        return rootView;
    }

	/**
	 * -200 and -500 share one branch that hides the open button and shows the message. 200 opens
	 * the details and dismisses. Any other code, such as 0, leaves the dialog as laid out.
	 */
	public void showResult(int errorCode, String errorMessage) {
		switch (errorCode) {
			case -200:
			case -500:
				turnOnButton.setVisibility(View.GONE);
				contentView.setText(errorMessage);
				lookButton.setVisibility(View.VISIBLE);
				break;
			case 200:
				startActivity(new Intent(getActivity(), RedEnvelopeDetailActivity.class).putExtra("hbId",redBagId));
				dismiss();
				break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView has assigned iconView and nameView.
		ImageLoader2.loadThumbnail(getActivity(), iconUrl,
				R.drawable.user_photo_default, iconView);
		nameView.setText(userName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivTurnOn:
				// The artwork is swapped before the spin starts, so the rotating button shows the
				// new image.
				turnOnButton.setBackgroundResource(R.drawable.hbwenhao);
				startRotateAnimation(turnOnButton);
				grabRedBag();
				break;
			case R.id.ivCancel:
				dismiss();
				break;
			case R.id.tvChaKan:
				startActivity(new Intent(getActivity(), RedEnvelopeDetailActivity.class).putExtra("hbId",redBagId));
				dismiss();
				break;
		}
	}

	public void grabRedBag() {
		RequestListener listener = new RequestListener() {
			@Override
			public void handlerSuccess( Object tResult) {
				// A dialog closed before the reply has no activity left to show it in.
				if (isAdded()) {
					handleResult((TResultSet) tResult);
				}
			}

			@Override
			public void handlerError(int errorCode) {
				if (isAdded()) {
					// The numeric error code is shown as the toast text.
					ToastUtil.show(getActivity(), errorCode + "");
				}
			}

			public void handleResult(TResultSet resultSet) {
				int irrcode = resultSet.getErrCode();
				String errString = resultSet.getErrString();
				showResult(irrcode, errString);
			}
		};

		YPanApplication application = YPanApplication.getInstance();
		HWUser user = application.getHWUser();
		// Builds the RedPacketManager request interface bound to listener, which receives the
		// grabRed reply.
		RedPacketManager impl = Requester
				.createProxyRequester(RedPacketManager.class,listener);

		impl.grabRed(user.getUserToken(), redBagId, tid);
	}

	public void startRotateAnimation(View view){

		// The pivot is the view's centre; before layout, width and height are 0.
		final float centerX = view.getWidth() / 2.0f;
		final float centerY = view.getHeight() / 2.0f;
		Rotate3dAnimation rotation = new Rotate3dAnimation
				(1, 360, 0, centerX, centerY, 0);

		rotation.setDuration(500);
		rotation.setInterpolator(new LinearInterpolator());
		rotation.setFillAfter(true);
		// -1 is Animation.INFINITE, so each 500 ms turn repeats until the view's animation is
		// cleared or the dialog closes.
		rotation.setRepeatCount(-1);
		view.startAnimation(rotation);
	}
}
