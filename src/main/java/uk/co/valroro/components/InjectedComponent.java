package uk.co.valroro.components;

/**
 * Marks a part whose fields the application component fills through inject(InjectedComponent).
 */
public interface InjectedComponent {
}
