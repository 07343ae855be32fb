package app.auth;

/** Builder whose settings an AuthOptions is made from. */
final class AuthOptionsBuilder {
}
