// Stand-in for the UpArpu ad SDK, which no registry serves: it shows no real ads (see README).
package com.uparpu.api;

public class AdError {

  private final String code;
  private final String desc;

  public AdError(String code, String desc) {
    this.code = code;
    this.desc = desc;
  }

  public String getCode() {
    return code;
  }

  public String getDesc() {
    return desc;
  }
}
