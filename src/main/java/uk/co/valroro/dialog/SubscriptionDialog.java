/*
 * Offers access to premium content through a single button. Depending on a boolean resource, the
 * button either opens PurchaseActivity or buys the first configured subscription directly. If no
 * SubscriptionManager is passed in, the dialog creates one, connects it in onCreate and
 * disconnects it in onDestroy; a manager that is passed in is never torn down here. After a direct
 * purchase the listener refreshes subscription status, logs the item and shows a toast. It then
 * hides the live-stream container or dismisses a Dismissible host, and closes the dialog.
 */
package uk.co.valroro.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.List;

import javax.inject.Inject;

import uk.co.valroro.activity.PurchaseActivity;
import uk.co.valroro.activity.ViewLiveStreamActivity;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.FacebookEventLogger;
import uk.co.valroro.callbacks.Dismissible;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.subscription.IabSubscription;
import uk.co.valroro.subscription.SubscriptionManager;
import uk.co.valroro.subscription.SubscriptionStatusManager;
import uk.co.valroro.ui.base.RequestCode;

@SuppressLint("ValidFragment")
public class SubscriptionDialog extends DialogFragment {
	@Inject
	SubscriptionStatusManager subscriptionManager;
	@Inject
	ConfigurationServiceUncached configurationService;
	@Inject
	StartupService startupService;

	private Activity hostActivity;
	private boolean ownsBilling = false;
	private SubscriptionManager billing;

	public SubscriptionDialog(Activity hAct, SubscriptionManager billing) {
		this.billing = billing;
		// A null argument marks the billing manager as owned here, which drives both its creation
		// in onCreate and its disconnect in onDestroy.
		this.ownsBilling = (billing == null);
		DiscipleApplication.from(hAct);
		// Injection runs in the constructor, so subscriptionManager, configurationService and
		// startupService are set before onCreate or any click.
		DiscipleApplication.getAppComponent().inject(this);
		setRetainInstance(true);
		hostActivity = hAct;
	}

	public static void show(FragmentActivity activity, SubscriptionManager billing) {
		SubscriptionDialog subscriptionDialog = new SubscriptionDialog(activity, billing);
		subscriptionDialog.show(activity.getSupportFragmentManager(), "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (this.ownsBilling) {
			// getActivity() is non-null by onCreate, so the owned manager is built against the
			// attached activity rather than hostActivity.
			this.billing = new SubscriptionManager(getActivity());
			this.billing.connect();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.ownsBilling) {
			this.billing.disconnect();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle bundle) {
		LayoutInflater inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog_subscribe, null);

		Button trial = (Button) v.findViewById(R.id.buttonStartTrial);

		AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
		builder.setView(v);
		trial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (getResources().getBoolean(R.bool.payment_option_page_when_unlocking_premium_content)) {
					// Show in-app payment options page
					Intent intent = new Intent(getContext(), PurchaseActivity.class);
					// The payment page is started from the fragment with the
					// SUBSCRIPTION_PAGE_REQUEST ordinal as its request code, and the dialog closes
					// straight away without waiting for a result.
					startActivityForResult(intent, RequestCode.SUBSCRIPTION_PAGE_REQUEST.ordinal());
					dismiss();
				} else {
					// Purchase the first available subscription directly
					final List<IabSubscription> subscriptions = billing.getAllItems(configurationService.getLatestConfiguration());
					SubscriptionManager.PurchaseListener listener = new SubscriptionManager.PurchaseListener() {
						@Override
						public void onPurchaseFinished() {
							subscriptionManager.refresh();


							// Log the purchased subscription
							FacebookEventLogger logger = new FacebookEventLogger();
							// get(0) is the same item handed to purchaseSubscription below, so the
							// logged subscription is the one that was bought.
							IabSubscription purchasedItem = subscriptions.get(0);
							if (purchasedItem != null) logger.logSubscription(purchasedItem);

							if (hostActivity != null) {
								Toast.makeText(hostActivity, getString(R.string.resub_page_payment_successful_message), Toast.LENGTH_SHORT).show();
								// On a live-stream host, hiding the container view is what reveals
								// the content once the purchase has succeeded.
								if (hostActivity instanceof ViewLiveStreamActivity) {
									hostActivity.findViewById(R.id.container).setVisibility(View.GONE);
								}

								if (hostActivity instanceof Dismissible) {
									((Dismissible)hostActivity).dismiss();
								}

								dismiss();
							} else {
								// With a null host, the toast, the host updates and dismiss() are
								// all skipped, leaving the dialog open and only counting the call.
								DebugLog.countCalls("onPurchaseComplete() Activity is null WTF");
							}
						}
					};
					billing.purchaseSubscription(subscriptions.get(0), listener);
				}
			}
		});

		// The builder is created on hostActivity instead of getActivity(), so the dialog's context
		// is the activity given to the constructor.
		return builder.create();
	}

	@Override
	public void onDestroyView() {
		// Keep a retained dialog from being dismissed when its view is destroyed.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}
}
