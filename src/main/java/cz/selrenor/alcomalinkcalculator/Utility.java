/*
 * Shows the entries of the utility_menu string array as a list and opens a different utility
 * screen for each tapped entry. The mapping from entry to screen is positional only: the click
 * handler's switch uses the list position, so it must follow the array's order.
 */
package cz.selrenor.alcomalinkcalculator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;

public class Utility extends SherlockListActivity
{

    /**
     * Static and refilled from resources on every onCreate, so it always holds the current
     * locale's strings.
     */
    static String[] MENU;
    private ListView listView;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        MENU = getResources().getStringArray(R.array.utility_menu);

        listView = getListView();

        // Each row inflates utility_row_layout, and the entry's text is written into the TextView
        // with id title.
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.utility_row_layout, R.id.title, MENU)
        {


            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View view = super.getView(position, convertView, parent);

                String item = getItem(position);

                TextView subTitleView = (TextView) view.findViewById(R.id.title);

                subTitleView.setText(item);


                return view;
            }

        });

        listView.setTextFilterEnabled(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                // Position is the index into utility_menu. Util_zisk takes its own title from
                // entry 5, so reordering the array means updating these cases and that title
                // lookup together.
                switch (position)
                {
                    case 0:
                        startActivity(new Intent(view.getContext(), Util_fresnel.class));
                        break;

                    case 1:
                        startActivity(new Intent(view.getContext(), Util_jednotky.class));
                        break;

                    case 2:
                        startActivity(new Intent(view.getContext(), Util_vlndelka.class));
                        break;

                    case 3:
                        startActivity(new Intent(view.getContext(), Util_eirp.class));
                        break;

                    case 4:
                        startActivity(new Intent(view.getContext(), Util_svazek.class));

                        break;

                    case 5:
                        startActivity(new Intent(view.getContext(), Util_zisk.class));

                        break;


                    // Any entry past index 5 opens nothing.
                    default:
                        break;
                }

            }
        });

    }
}
