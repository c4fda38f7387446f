package com.example.sonpham.devteamuserlibrary;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Install campaigns the user has opened, each an id_campaign and the package to be installed,
 * waiting for that package to be added.
 */
public class CampaignQueue {
    public static ArrayList<HashMap<String, String>> queue = new ArrayList<>();
}
