/*
 * Declares no methods; implementing it only marks a type as a BasicResult.
 */
package pelraro.hehahealth;

public interface BasicResult {
}
