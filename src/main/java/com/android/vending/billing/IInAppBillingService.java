/*
 * This file is auto-generated.  DO NOT MODIFY.
 * Original file: com/android/vending/billing/IInAppBillingService.aidl
 */
package com.android.vending.billing;
/**
 * In-app billing version 3 interface of the Play Store's billing service, as the aidl tool emits it.
 */
public interface IInAppBillingService extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.android.vending.billing.IInAppBillingService
  {
    /**
     * Interface token that each proxy call writes first and that the stub enforces on each call
     * except INTERFACE_TRANSACTION; it must equal the service's interface name exactly, or the
     * receiving side rejects the call.
     */
    private static final java.lang.String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this stub under DESCRIPTOR, so queryLocalInterface on it returns the stub itself
      // and asInterface can skip the proxy for callers in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.android.vending.billing.IInAppBillingService interface,
     * generating a proxy if needed.
     */
    public static com.android.vending.billing.IInAppBillingService asInterface(android.os.IBinder obj)
    {
      // A null binder gives a null service, so callers must check the result before making any
      // call.
      if ((obj==null)) {
        return null;
      }
      // When the binder lives in this process, this finds the stub registered in the constructor,
      // and calls then run directly with no parceling.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.android.vending.billing.IInAppBillingService))) {
        return ((com.android.vending.billing.IInAppBillingService)iin);
      }
      // For a binder from another process, each call here wraps it in a new Proxy; the proxies
      // hold nothing but the binder, so having several is harmless.
      return new com.android.vending.billing.IInAppBillingService.Stub.Proxy(obj);
    }
    /**
     * The stub is its own binder, so the object handed out by a service's onBind is this one.
     */
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Dispatches an incoming call by its transaction code; each case reads the arguments in
     * exactly the order the matching Proxy method wrote them, so the two sides must change
     * together.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          // Answers a query for the interface name without checking a token, so a client can find
          // out what it is bound to.
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_isBillingSupported:
        {
          // Rejects a parcel whose leading token is not DESCRIPTOR before any argument is read.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          int _result = this.isBillingSupported(_arg0, _arg1, _arg2);
          // The no-exception header goes before the result because the proxy's readException
          // consumes it first.
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getSkuDetails:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          android.os.Bundle _arg3;
          // A nullable Bundle travels as an int flag, 1 followed by the bundle or 0 alone for
          // null, matching what the proxy writes in getSkuDetails.
          if ((0!=data.readInt())) {
            _arg3 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg3 = null;
          }
          android.os.Bundle _result = this.getSkuDetails(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            // The flag marks the bundle as being written as a return value, not as a call
            // argument.
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            // A null result is sent as a lone 0, which the proxy turns back into null.
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getBuyIntent:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.lang.String _arg3;
          // The sku is read before the type, the reverse of the parameter order in the other
          // calls, because Proxy.getBuyIntent writes them in that order.
          _arg3 = data.readString();
          java.lang.String _arg4;
          _arg4 = data.readString();
          android.os.Bundle _result = this.getBuyIntent(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getPurchases:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.lang.String _arg3;
          // The continuation token may be null; Parcel strings carry null through, so the first
          // page can be asked for with no token.
          _arg3 = data.readString();
          android.os.Bundle _result = this.getPurchases(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_consumePurchase:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          int _result = this.consumePurchase(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        default:
        {
          // Codes this interface does not define go to Binder's own handling, which returns false
          // for codes it does not know.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client side of the interface: each method packs its arguments into a parcel, sends them
     * through mRemote and unpacks the reply.
     */
    private static class Proxy implements com.android.vending.billing.IInAppBillingService
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        // Returns the remote binder, so passing a proxy to asInterface wraps the same binder
        // again.
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        // Answered locally from the constant, without a call to the service.
        return DESCRIPTOR;
      }
      @Override public int isBillingSupported(int apiVersion, java.lang.String packageName, java.lang.String type) throws android.os.RemoteException
      {
        // Both parcels come from the platform pool and go back to it in the finally block, even
        // when transact or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(apiVersion);
          _data.writeString(packageName);
          _data.writeString(type);
          // Flags 0 make the call synchronous: the calling thread waits until the service has
          // replied.
          mRemote.transact(Stub.TRANSACTION_isBillingSupported, _data, _reply, 0);
          // Rethrows any exception the service wrote in place of a result, so the int is read only
          // after a normal reply.
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        // Reached only when the try block completed, so _result is always assigned here.
        return _result;
      }
      @Override public android.os.Bundle getSkuDetails(int apiVersion, java.lang.String packageName, java.lang.String type, android.os.Bundle skusBundle) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.Bundle _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(apiVersion);
          _data.writeString(packageName);
          _data.writeString(type);
          if ((skusBundle!=null)) {
            _data.writeInt(1);
            // Flags 0 write the argument as an ordinary argument; the stub reads it back only
            // after seeing the leading 1.
            skusBundle.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          mRemote.transact(Stub.TRANSACTION_getSkuDetails, _data, _reply, 0);
          _reply.readException();
          // A 0 flag from the stub means the service returned no bundle, and the caller gets null.
          if ((0!=_reply.readInt())) {
            _result = android.os.Bundle.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public android.os.Bundle getBuyIntent(int apiVersion, java.lang.String packageName, java.lang.String sku, java.lang.String type, java.lang.String developerPayload) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.Bundle _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(apiVersion);
          _data.writeString(packageName);
          _data.writeString(sku);
          _data.writeString(type);
          _data.writeString(developerPayload);
          // The reply bundle follows the same flag-then-bundle encoding as getSkuDetails.
          mRemote.transact(Stub.TRANSACTION_getBuyIntent, _data, _reply, 0);
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = android.os.Bundle.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public android.os.Bundle getPurchases(int apiVersion, java.lang.String packageName, java.lang.String type, java.lang.String continuationToken) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.Bundle _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(apiVersion);
          _data.writeString(packageName);
          _data.writeString(type);
          _data.writeString(continuationToken);
          // Each call fetches one page; passing back a token the service returned asks for the
          // next page.
          mRemote.transact(Stub.TRANSACTION_getPurchases, _data, _reply, 0);
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = android.os.Bundle.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int consumePurchase(int apiVersion, java.lang.String packageName, java.lang.String purchaseToken) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(apiVersion);
          _data.writeString(packageName);
          _data.writeString(purchaseToken);
          // The int reply is whatever consumePurchase returned on the service side, read only
          // after readException has passed.
          mRemote.transact(Stub.TRANSACTION_consumePurchase, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
    /**
     * Transaction codes follow the methods' order from FIRST_CALL_TRANSACTION, which is 1, so
     * isBillingSupported is 1 and consumePurchase is 5; the service numbers its calls the same
     * way, so the order must not change.
     */
    static final int TRANSACTION_isBillingSupported = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getSkuDetails = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getBuyIntent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getPurchases = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_consumePurchase = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
  }
  /**
   * Each method here is served by onTransact on the stub side and by the Proxy class on the client
   * side; the Bundle results may be null when the service returns none.
   */
  public int isBillingSupported(int apiVersion, java.lang.String packageName, java.lang.String type) throws android.os.RemoteException;
  public android.os.Bundle getSkuDetails(int apiVersion, java.lang.String packageName, java.lang.String type, android.os.Bundle skusBundle) throws android.os.RemoteException;
  public android.os.Bundle getBuyIntent(int apiVersion, java.lang.String packageName, java.lang.String sku, java.lang.String type, java.lang.String developerPayload) throws android.os.RemoteException;
  public android.os.Bundle getPurchases(int apiVersion, java.lang.String packageName, java.lang.String type, java.lang.String continuationToken) throws android.os.RemoteException;
  public int consumePurchase(int apiVersion, java.lang.String packageName, java.lang.String purchaseToken) throws android.os.RemoteException;
}
