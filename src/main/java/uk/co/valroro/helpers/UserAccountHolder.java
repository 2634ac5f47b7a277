/*
 * Holds a UserAccountService in a package-visible field set by UserAccountMembersInjector.
 */
package uk.co.valroro.helpers;

import uk.co.valroro.api.service.UserAccountService;

public class UserAccountHolder {
    UserAccountService userAccountService;
}
