/*
 * Base for checked account errors; the message is kept in a public field and getMessage always
 * returns it.
 */
package app.account;

/**
 * 账户操作异常基类
 */
public abstract class AccountException extends Exception {

    public final String message;

    public AccountException(String message) {
        super(message);
        this.message = message;
    }

    @Override
    public final String getMessage() {
        return message;
    }
}
