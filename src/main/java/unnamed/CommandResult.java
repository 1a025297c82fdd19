/*
 * Holds the outcome of one command: an integer code, which is readable only through toString, and
 * public success and error message strings that callers may reassign.
 */
package unnamed;

/**
 * 命令执行结果
 */
public final class CommandResult {
   private int resultCode;
   public String successMsg;
   public String errorMsg;

   public CommandResult(int result, String successMsg, String errorMsg) {
      this.resultCode = result;
      this.successMsg = successMsg;
      this.errorMsg = errorMsg;
   }

   @Override
   public final String toString() {
      return "CommandResult{result=" + resultCode + ", successMsg='" + successMsg + "', errorMsg='" + errorMsg + "'}";
   }
}
