/*
 * Checked exception that carries a user-facing message when a JDBC URL fails validation, as thrown
 * by the handlers' validateURL.
 */
package ln.base_data.jdbc.urlhandler;

public class InvalidUrlException extends Exception {

	public InvalidUrlException( String pMsg) {
		super( pMsg);
	}
}
