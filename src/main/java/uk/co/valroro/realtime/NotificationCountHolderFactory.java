/*
 * Enum-singleton Dagger factory; provide() returns INSTANCE, and each get() builds a separate
 * NotificationCountHolder.
 */
package uk.co.valroro.realtime;

import dagger.internal.Factory;

public enum NotificationCountHolderFactory implements Factory<NotificationCountHolder> {
	INSTANCE;

	@Override
	public NotificationCountHolder get() {    
	    return new NotificationCountHolder();
	}

	public static Factory<NotificationCountHolder> provide() {    
	    return INSTANCE;
	}
}
