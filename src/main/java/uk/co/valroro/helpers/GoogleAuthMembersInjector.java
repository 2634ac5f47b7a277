/*
 * Dagger members injector that fills the three service fields of a GoogleSignInHelper from
 * providers given at construction. Each injectMembers call asks every provider for a value, so
 * whether instances are shared depends on how those providers are scoped. The fields are assigned
 * directly, so they must be visible from this package.
 */
package uk.co.valroro.helpers;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.GoogleRegisterService;
import uk.co.valroro.api.service.GoogleSignInService;

public final class GoogleAuthMembersInjector implements MembersInjector<GoogleSignInHelper> {
    /**
     * Static factory with the same effect as calling the constructor.
     */
    public static MembersInjector<GoogleSignInHelper> create(Provider<GoogleSignInService> signInServiceProvider, 
    		Provider<GoogleRegisterService> registerServiceProvider,
    		Provider<ConfigurationServiceUncached> configServiceProvider) {
        return new GoogleAuthMembersInjector(signInServiceProvider, registerServiceProvider, configServiceProvider);
    }

    @Override
    public void injectMembers(GoogleSignInHelper instance) {
        // A null target is rejected with an explicit NullPointerException before any provider is
        // called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Fields are set in the order sign-in, register, configuration. If a provider throws,
            // the fields set before it stay assigned and the later ones are left untouched.
            instance.signInService = this.signInServiceProvider.get();
            instance.registerService = this.registerServiceProvider.get();
            instance.configService = this.configServiceProvider.get();
        }
    }

    private final Provider<GoogleSignInService> signInServiceProvider;
    private final Provider<GoogleRegisterService> registerServiceProvider;
    private final Provider<ConfigurationServiceUncached> configServiceProvider;

    public GoogleAuthMembersInjector(Provider<GoogleSignInService> signInServiceProvider, 
    		Provider<GoogleRegisterService> registerServiceProvider,
    		Provider<ConfigurationServiceUncached> configServiceProvider) {
        super();
        // These checks are Java assert statements, which are skipped unless assertions are
        // enabled. A null provider therefore normally passes here and fails later, when
        // injectMembers calls get on it.
        assert signInServiceProvider != null;
        this.signInServiceProvider = signInServiceProvider;
        
        assert registerServiceProvider != null;
        this.registerServiceProvider = registerServiceProvider;
        
        assert configServiceProvider != null;
        this.configServiceProvider = configServiceProvider;
    }
}
