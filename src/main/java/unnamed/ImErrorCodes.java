/*
 * Groups IM error codes as int constants that reuse HTTP status numbers.
 */
package unnamed;

public interface ImErrorCodes {
	int BAD_REQUEST = 400;
	int FORBIDDEN = 403;
	int METHOD_NOT_ALLOWED = 405;
	int CONFLICT = 409;
	int GONE = 410;
}
