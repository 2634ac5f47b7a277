/*
 * Injects a GroupInfoMembersPresenter. The BasePresenter injector runs first, and then the members
 * service and an ArticlePresenter from their providers are stored on the presenter. The
 * ArticlePresenter goes into the field named stringProvider. create only forwards to the
 * constructor.
 */
package uk.co.valroro.ui.wall;

import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.GroupMembersService;
import uk.co.valroro.ui.article.ArticlePresenter;
import uk.co.valroro.ui.base.BasePresenter;

public final class WallArticleMembersInjector implements MembersInjector<GroupInfoMembersPresenter> {
    private final MembersInjector<BasePresenter> parentMembersInjector;
    private final Provider<GroupMembersService> membersServiceProvider;
    private final Provider<ArticlePresenter> articlePresenterProvider;

    @Override
    public void injectMembers(GroupInfoMembersPresenter instance) {
        injectWallArticle(instance);
    }

    public WallArticleMembersInjector(
            MembersInjector<BasePresenter> parentMembersInjector,
            Provider<GroupMembersService> membersServiceProvider,
            Provider<ArticlePresenter> articlePresenterProvider) {
        // Assertions are checked only when enabled; without them a null provider surfaces as a
        // NullPointerException during injectWallArticle.
        assert parentMembersInjector != null;
        this.parentMembersInjector = parentMembersInjector;
        assert membersServiceProvider != null;
        this.membersServiceProvider = membersServiceProvider;
        assert articlePresenterProvider != null;
        this.articlePresenterProvider = articlePresenterProvider;
    }

    public void injectWallArticle(GroupInfoMembersPresenter instance) {
        // A null target is rejected before any provider or the parent injector is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        parentMembersInjector.injectMembers(instance);
        instance.groupMembersService = membersServiceProvider.get();
        // Each injection asks the provider again, so every presenter gets whatever
        // ArticlePresenter instance the provider's scope supplies.
        instance.stringProvider = articlePresenterProvider.get();
    }

    public static MembersInjector<GroupInfoMembersPresenter> create(
            MembersInjector<BasePresenter> parentMembersInjector,
            Provider<GroupMembersService> membersServiceProvider,
            Provider<ArticlePresenter> articlePresenterProvider) {
        return new WallArticleMembersInjector(parentMembersInjector, membersServiceProvider, articlePresenterProvider);
    }
}
