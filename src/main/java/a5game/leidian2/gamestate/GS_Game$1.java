/*
 * Turns pay-result codes into calls on the owning GS_Game: codes 1 and 3 report success, 2 reports
 * failure, 4 cancels, and any other code is ignored.
 */
package a5game.leidian2.gamestate;

import a5game.lib.pay.A5PayCallback;

class GS_Game$1
  implements A5PayCallback
{
  final GS_Game this$0;

  GS_Game$1(GS_Game paramGS_Game)
  {
    this.this$0 = paramGS_Game;
  }

  @Override
  public void onPayResult(int result, int feeIndex)
  {
    switch (result)
    {
    default:
      return;
    case 2:
      this.this$0.smsProcess(false);
      return;
    case 1:
    case 3:
      this.this$0.smsProcess(true);
      return;
    case 4:
      this.this$0.smsCancel();
      return;
    }
  }
}
