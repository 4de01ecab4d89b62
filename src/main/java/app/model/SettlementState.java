/*
 * Three constants ordered LOCAL_SETTLEMENT, SUCCESS_IDLE, SERVER_CONFIRMED, with no extra members.
 */
package app.model;

public enum SettlementState {
    LOCAL_SETTLEMENT,
    SUCCESS_IDLE,
    SERVER_CONFIRMED
}
