package uk.co.valroro.fragment

/**
 * How the user signs up or logs in.
 */
enum class CredentialsMode {
    email,
    facebook,
    gmail
}
