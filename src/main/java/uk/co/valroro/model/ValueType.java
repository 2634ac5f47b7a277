package uk.co.valroro.model;

/**
 * Type of a custom user field; the constant names are the server's value_type names.
 */
public enum ValueType {
    short_text,
    long_text,
    date,
    number,
    multiple_choice,
    unknown
}
