// Stand-in for Brigadier's Suggestions (not served here).
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> list) {}
