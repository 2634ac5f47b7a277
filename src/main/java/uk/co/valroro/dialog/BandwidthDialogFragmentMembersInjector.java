/*
 * A Dagger members injector that fills the two injected fields of BandwidthDialogFragment. The
 * constructor stores the superclass injector and two providers, asserting each is non-null when
 * assertions are enabled. injectMembers rejects a null instance, runs the superclass injection,
 * then sets streamer from the LiveStreamer provider and bandwidthSampler from the RollingAverage
 * provider, calling get() on each for every injection.
 */
package uk.co.valroro.dialog;

import android.support.v4.app.DialogFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.livebroadcast.LiveStreamer;
import uk.co.valroro.livebroadcast.RollingAverage;

public final class BandwidthDialogFragmentMembersInjector implements MembersInjector<BandwidthDialogFragment> {
	private final MembersInjector<DialogFragment> supertypeInjector;
	private final Provider<LiveStreamer> broadcastProvider;
	private final Provider<RollingAverage> broadcastMonitorProvider;

	public BandwidthDialogFragmentMembersInjector(MembersInjector<DialogFragment> supertypeInjector, Provider<LiveStreamer> broadcastProvider, Provider<RollingAverage> broadcastMonitorProvider) {
		assert supertypeInjector != null;
		this.supertypeInjector = supertypeInjector;
		assert broadcastProvider != null;
		this.broadcastProvider = broadcastProvider;
		assert broadcastMonitorProvider != null;
		this.broadcastMonitorProvider = broadcastMonitorProvider;
	}

	@Override
	public void injectMembers(BandwidthDialogFragment instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Superclass members are injected first, so DialogFragment's own injected fields are set
		// before the subclass fields.
		supertypeInjector.injectMembers(instance);
		instance.streamer = broadcastProvider.get();
		instance.bandwidthSampler = broadcastMonitorProvider.get();
	}

	public static MembersInjector<BandwidthDialogFragment> create(MembersInjector<DialogFragment> supertypeInjector, Provider<LiveStreamer> broadcastProvider, Provider<RollingAverage> broadcastMonitorProvider) {
		return new BandwidthDialogFragmentMembersInjector(supertypeInjector, broadcastProvider, broadcastMonitorProvider);
	}

}
