// Stand-in for the UpArpu ad SDK, which no registry serves: it shows no real ads (see README).
package com.uparpu.api;

public class UpArpuAdInfo {
}
