/*
 * Names the kinds of player activity that log lines can record.
 */
package syrinor.logitall;

public enum LogEvent {
    LOGIN,LOGOUT,CHAT,COMMAND,TELEPORT
}
