package com.pridatra.report.ui.action;

import com.pridatra.report.anno.Copyright;

/**
 * Ctrl+Up arrow: moves the selected widget one step up.
 */
@Copyright("panda")
public class UpMoveAction extends AbstractMoveAction {

  public UpMoveAction() {
    super(0, -1);
  }

}
