package uk.co.valroro.fragment;

/**
 * A screen of content whose injected fields the application component fills through
 * inject(ContentFragment).
 */
public abstract class ContentFragment extends BaseFragment {
}
